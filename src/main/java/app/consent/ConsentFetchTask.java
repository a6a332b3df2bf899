/*
 * Downloads consent text over HTTP in the background and hands it to the consent activity. Mode 0
 * fetches the confirmation page into parent.pageConsent. Any other mode fetches the EULA text into
 * parent.eulaConsent. doInBackground only writes that shared field, and onPostExecute then reads
 * it to choose the next step.
 */
package app.consent;

import app.client.ClientHolder;

import android.os.Handler;

import game.kemco.eula2.ConsentActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import task.BackgroundTask;

import emoji.ConsentStore;

import widget.scroll.TaskRunner;

public final class ConsentFetchTask extends BackgroundTask {

  public final int mode;
  public final Runnable payload;

  /**
   * The no-argument Handler binds to the Looper of the constructing thread, so the task must be
   * created on a thread that has one.
   */
  public ConsentFetchTask(Runnable payload, int mode) {
    this.mode = mode;
    this.payload = payload;
    handler = new Handler();
    result = null;
  }

  @Override
  public final void doInBackground() {
    // In both methods the payload must be a TaskRunner whose payload is a ConsentSetup in mode 0
    // and a ClientHolder otherwise; any other shape throws ClassCastException.
    switch (mode) {
      case 0:
        {
          ConsentSetup setup = (ConsentSetup) ((TaskRunner) payload).payload;

          int adMobFlagPolicyID = setup.adMobFlag;
          
          String adParam = "&ad=" + adMobFlagPolicyID;

          // The Play Pass flag overrides the manifest flag: adMobFlag 1 with playPassFlag true
          // sends "&ad=2".
          if (setup.playPassFlag) {
            adMobFlagPolicyID = 2;
            adParam = "&ad=" + adMobFlagPolicyID;
          }
          
          String appPackage = setup.packageName;
          String pageVersion = setup.adMobPolicyVer;
          String requestUrl = "https://www.publisher.example/eula/confirmation_page/get_eula_confirmation_page.php?page_ver=" + pageVersion + "&pname=" + appPackage + adParam;
          String inputLine = null;
          StringBuffer sb = null;
          HttpURLConnection con = null;
          URL url = null;

          try {
            url = new URL(requestUrl);
          } catch (MalformedURLException e) {
            // An unparsable URL ends the task with pageConsent left unchanged.
            return;
          }
          
          try {
            HttpURLConnection hurl = (HttpURLConnection) url.openConnection();
            con = hurl;
            hurl.setUseCaches(false);
            // A connect timeout of 5 s or a read timeout of 10 s is swallowed below like any other
            // exception.
            hurl.setConnectTimeout(5000);
            String lineBreak = "\n";          
            hurl.setReadTimeout(10000);
            
            // Only a 200 response creates sb; any other status leaves it null, so nothing is
            // stored.
            if (hurl.getResponseCode() == 200) {
              BufferedReader reader = new BufferedReader(new InputStreamReader(hurl.getInputStream()));
              sb = new StringBuffer();
              
              while ((inputLine = reader.readLine()) != null) {
                // readLine strips line endings, so each line is re-terminated with "\n": a body
                // "a\r\nb" becomes "a\nb\n".
                sb.append(inputLine + lineBreak);
              }
              
              reader.close();
            } 
          } catch (ProtocolException pe) {
            ;
          } catch (Exception e) {
            ;
          } finally {
            if (con != null) {
              con.disconnect();
            }
                        
            // sb exists once reading has begun, so a failure partway through still stores the
            // lines read so far.
            if (sb != null) {
              String responseString = sb.toString();
              
              if (responseString != null) {
                setup.parent.pageConsent = responseString;
              } else {
                setup.getClass();
              }
            } 
          } 
          break;
        }

      default:
        {
          // Same request flow as mode 0, but the result goes through the ClientHolder's setup,
          // which must be a ConsentSetup.
          ClientHolder setup = (ClientHolder) ((TaskRunner) payload).payload;

          String eulaVersion = (String) setup.eulaVersion;
          String appPackage = (String) setup.packageName;
          String requestUrl = "https://www.publisher.example/eula/confirmation_page/get_eula2.php?eula_ver=" + eulaVersion + "&pname=" + appPackage;
          StringBuffer sb = null;
          HttpURLConnection con = null;
          URL url = null;

          try {
            url = new URL(requestUrl);
          } catch (MalformedURLException e) {
            return;
          }

          try {
            HttpURLConnection hurl = (HttpURLConnection) url.openConnection();
            con = hurl;
            hurl.setUseCaches(false);
            hurl.setConnectTimeout(5000);
            String lineBreak = "\n";
            hurl.setReadTimeout(10000);
            
            if (hurl.getResponseCode() == 200) {
              BufferedReader reader = new BufferedReader(new InputStreamReader(hurl.getInputStream()));
              sb = new StringBuffer();
              String inputLine = null;
              
              while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine + lineBreak);
              }
              
              reader.close();
            } 
          } catch (ProtocolException pe) {
            ;
          } catch (Exception e) {
            ;
          } finally {
            if (con != null) {
              con.disconnect();
            }
                        
            if (sb != null) {
              String responseString = sb.toString();
              
              if (responseString != null) {
                ((ConsentSetup) setup.setup).parent.eulaConsent = responseString;
              } else {
                setup.getClass();
              }
            } 
          } 
          break;
        }
    }
  }

  @Override
  public final void onPostExecute() {
    switch (mode) {
      case 0:
        {
          ConsentSetup setup = (ConsentSetup) ((TaskRunner) payload).payload;
          ConsentActivity parent = setup.parent;

          // pageConsent must be non-null here. A non-empty page moves on to a ClientHolder built
          // with the policy URL. An empty one, which is what stays when nothing was stored into an
          // empty field, goes straight to loadConsentState.
          if (!parent.pageConsent.equals("")) {
            new ClientHolder(setup, parent.activity, ConsentStore.getPolicyUrl(parent.activity));
          } else {
            parent.loadConsentState();
          }

          break;
        }

      default:
        ((ConsentSetup) ((ClientHolder) ((TaskRunner) payload).payload).setup).parent.loadConsentState();
        break;
    }
  }
}
