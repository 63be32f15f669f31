/*
 * Holds one saved print file's strings, which callers fill and read field by field; the class has
 * no logic of its own.
 */
package com.valteno.universalmarketingmockup.print.model;

/**
 * A print file saved for a product (a row of PRINTER_INFO): its id, the file, the product it was
 * made for and the print type.
 */
public class PrinterModel {
    public String printerId;
    public String printerFilename;
    public String productId;
    public String typeId;
    /** The product's image details (Product.productImgDetails) handed to the screen that opens the file. */
    public String image;
}
