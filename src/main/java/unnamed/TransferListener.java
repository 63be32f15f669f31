package unnamed;

public interface TransferListener {
    void onTransfer(String str, String str2, String str3, int i);
}
