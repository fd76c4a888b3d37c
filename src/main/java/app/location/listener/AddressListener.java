/*
 * Receives a resolved place label; AddressResolver calls it only with non-null text.
 */
package app.location.listener;

public interface AddressListener {
	void onAddressFound(String address);
}
