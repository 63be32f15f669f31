/*
 * Callback receiving a name, a code, a dial code and a flag drawable resource id.
 */
package unnamed;

public interface TransferListener {
    void onTransfer(String name, String code, String dialCode, int flagDrawableResID);
}
