/*
 * Subclasses implement both steps. The untyped fields are state shared by the two steps and the
 * runner that drives them.
 */
package task;

/**
 * Work run on an executor thread (doInBackground), then finished on the handler's thread
 * (onPostExecute). TaskRunner starts it on a new executor and posts the completion.
 */
public abstract class BackgroundTask {

    public Object executor;
    public Object handler;
    public Object payload;
    public Object result;

    public abstract void doInBackground();

    public abstract void onPostExecute();
}
