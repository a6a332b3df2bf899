package app.activation;

import game.kemco.activation.GActivation;

/** Checker screen: the same licence check as the activation screen, opened with ACTIVATION=GO. */
public final class ActivationChecker extends GActivation {
}
