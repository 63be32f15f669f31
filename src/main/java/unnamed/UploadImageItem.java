/*
 * A mutable record whose fields callers set directly; it has no constructor arguments.
 */
package unnamed;

/**
 * One image of an order's upload list. status: 4 ready, 0 uploading, 1 failed, 2 uploaded.
 */
public class UploadImageItem {
    public String name;
    public String path;
    public int status;
}
