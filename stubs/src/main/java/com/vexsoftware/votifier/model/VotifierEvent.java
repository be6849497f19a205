// Stand-in for Votifier's VotifierEvent: the event fired when a vote arrives.
package com.vexsoftware.votifier.model;

public class VotifierEvent {
}
