/*
 * Receives the altitudes, newest first, with labels after each nonzero average.
 */
package app.altitude.callback;

import app.model.Label;

import java.util.ArrayList;
import java.util.LinkedList;

public interface SamplesListener {
	public void onSamplesChanged(LinkedList<Integer> altitudes, ArrayList<Label>labels);
}
