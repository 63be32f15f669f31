package unnamed;

/**
 * Listener a GenericDialog holds (FileUtils.DialogHolder); it takes no calls.
 */
public interface GenericDialogListener {
}
