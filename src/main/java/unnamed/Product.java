/*
 * Holds one catalog item as a mutable, serializable set of public fields. Most of these fields are
 * read and written directly or through one-line accessors. Only three members do more than copy a
 * value: setPrice and the long constructor round the price to two decimal places, setDate parses
 * text into the date field, and compareTo orders products by that date. The long constructor
 * stores dateText without parsing it, so date stays null until setDate runs. The key field is read
 * by getCode, while getKey returns id.
 */
package unnamed;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Implements the raw Comparable, so compareTo receives Object and casts it. Sorting a list of
 * products with Collections.sort puts the undated ones first, then the rest from earliest to
 * latest date. Java serialization of an instance fails with NotSerializableException if any
 * non-null field holds an object whose class is not Serializable.
 */
public class Product implements Serializable, Comparable
{
    public String category;

    public Date date;

    public ArrayList<ProductOption> variants;

    public String id;
    /**
     * Defaults to the string "0", not null, as do key, color, size and pattern, so a fresh
     * instance reports "0" from getVersion, getCode, getColor and getSize.
     */
    public String version = "0";

    public String subtitle;
    public String name;
    public String thumbnail;
    public String model;
    public String serial;
    /**
     * Written by setCode, setDetails and the long constructor's skuText parameter, and read back
     * by getCode; getKey does not read it.
     */
    public String key = "0";

    public String slug;
    public String title;
    public String unit;
    public String barcode;
    public String subtype;

    public String groupName;
    public int count = 0;
    public String origin;
    public boolean enabled = false;
    public String remarks;
    /**
     * Plain text returned by getDateText; nothing in the class parses it. setDate parses its own
     * argument into date without updating this field, so the two can disagree.
     */
    public String dateText;
    public String shortCode;

    /**
     * Rounded to at most two decimals when set through setPrice or the long constructor; assigning
     * the public field directly skips that rounding.
     */
    public float price = 0;

    public String caption;
    public String longDescription;
    public String shortDescription;
    public String footnote;
    public String notes;

    public boolean selected = false;
    public String weightUnit;
    /**
     * Boxed, unlike the other numeric fields, so it can hold null; it starts at 0.0.
     */
    public Double weight = 0.0;
    public boolean visible = true;
    public String label = null;
    public ArrayList<ProductOption> options;
    public boolean available = true;
    public String color = "0";
    public String size = "0";
    public String pattern = "0";
    public LinkedHashMap<Integer, CartQuantity> sizes;
    public LinkedHashMap<Integer, CartQuantity> colorVariants;
    public LinkedHashMap<String, Attribute> attributes;
    public ArrayList<String> categories;
    public ArrayList<ButtonOption> reviews;
    public ArrayList<ButtonOption> relatedItems;
    public LinkedHashMap<String, ButtonOption> bundleItems;
    public PersonalizedButtonModel shipping;
    public HashMap<String, String> extras;
    public HashMap<String, String> properties;

    public int quantity = 0;
    public String material;
    public int popularity = 0;
    public int views = 0;
    public int sales = 0;

    public int rating = 0;

    public double discount = 0;

    public String note = "";
    public boolean featured = false;
    /**
     * The only list or map field created up front; the others start null and must be assigned
     * before use.
     */
    public HashMap<String, Boolean> flags = new HashMap<>();
    public int width = 0;
    public int height = 0;
    public int depth = 0;
    public int weightGrams = 0;
    public int stockCount = 0;
    public int minOrder = 0;
    public int maxOrder = 0;
    public int reorderLevel = 0;
    public int leadDays = 0;

    public boolean hidden = false;
    public String comment = "";
    public String vendor;
    public String barcodeType;
    /** The product's blank image, set from the image details. */
    public String imageUrl;
    /**
     * Set by the product service's answer: the extra images, the
     * quality badges (1 = shown), the flags and ad switches of the product page.
     */
    public ArrayList<String> images;
    public boolean advanced;
    public String imageCoordinates;
    public int promotionalQuality;
    public int corporateQuality;
    public int premiumQuality;
    public String recommended;
    public String prebooking;
    public String subCategory;
    public int freeCoupon;
    public int landscapeFlag;
    public String path;
    public String productImgDetails;
    public int coupleFlag;
    public int colourFlag;
    public String coupleArray;
    public int digitalDownloadFlag;
    public int skipVideoAd;
    public int nonRewardAd;
    public int rewardVideoAd;
    public int fullPageAd;
    public int bannerAd;
    public int couponFlag;
    /** The product page's ad and purchase locks and its bulk-order switch (1 = on). */
    public int adLocked;
    public int paidLocked;
    public int bulkOrderEnabled;
    public String url;
    public int position;

    public void setRecommended(String recommended)
    {
        this.recommended = recommended;
    }

    public void setPrebooking(String prebooking)
    {
        this.prebooking = prebooking;
    }

    public void setSubCategory(String subCategory)
    {
        this.subCategory = subCategory;
    }

    public void setFreeCoupon(int freeCoupon)
    {
        this.freeCoupon = freeCoupon;
    }

    public void setLandscapeFlag(int landscapeFlag)
    {
        this.landscapeFlag = landscapeFlag;
    }

    /**
     * Leaves every field at its declared default, so date is null and key, version, color, size
     * and pattern are "0".
     */
    public Product()
    {

    }
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setRating(int rating)
    {
        this.rating = rating;
    }

    /**
     * Overwrites key along with the text fields, so calling it after setCode replaces that code.
     */
    public void setDetails(String longDescription, String shortDescription, String key,
                                String title, String vendor, boolean featured)
    {
        this.longDescription = longDescription;
        this.shortDescription = shortDescription;
        this.key = key;
        this.title = title;
        this.vendor = vendor;
        this.featured = featured;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    /**
     * Takes a boxed Boolean that is unboxed into a primitive field, so passing null throws
     * NullPointerException; the same holds for setAvailable and setSelected.
     */
    public void setVisible(Boolean visible)
    {
        this.visible = visible;
    }

    public void setAvailable(Boolean available)
    {
        this.available = available;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public Boolean getSelected()
    {
        return selected;
    }

    public float getPrice()
    {
        return price;
    }

    public String getCode()
    {
        return key;
    }

    /**
     * Throws ClassCastException for a non-Product. A null date sorts before any non-null date,
     * and two null dates compare as 0.
     */
    @Override
    public int compareTo(Object brandDocument)
    {
        Product other = (Product) brandDocument;
        // Two non-null dates are compared with Date.compareTo, so an earlier date gives a negative
        // result and equal instants give 0.
        if (date != null && other.date != null)
            return date.compareTo(other.date);
        else if (date != null)
            return 1;
        else
            return other.date != null ? -1 : 0;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public String getName()
    {
        return name;
    }

    public String getDateText()
    {
        return dateText;
    }

    public String getSize()
    {
        return size;
    }

    public String getColor()
    {
        return color;
    }

    public String getShortCode()
    {
        return shortCode;
    }

    /**
     * Returns id, not the key field; getCode is the accessor for key.
     */
    public String getKey() {
        return id;
    }

    public String getLongDescription()
    {
        return longDescription;
    }

    public String getShortDescription()
    {
        return shortDescription;
    }

    public String getVersion()
    {
        return version;
    }

    public String getLabel() {
        return label;
    }

    public String getSerial() {
        return serial;
    }

    public int getCount()
    {
        return count;
    }

    public Boolean getVisible()
    {
        return visible;
    }

    public Boolean getAvailable()
    {
        return available;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public String getOrigin() {
        return origin;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSelected(Boolean selected)
    {
        this.selected = selected;
    }


    public void setPrice(float price)
    {
        // Formats the float with the pattern ##.## and parses it back, which rounds to at most two
        // fraction digits using DecimalFormat's default HALF_EVEN mode. For example, 3.14159f
        // becomes "3.14" and then 3.14f. Locale.ROOT keeps the decimal separator a dot, which
        // Float.parseFloat needs; a comma separator would make the parse throw
        // NumberFormatException. The result is still a float, so it is only the nearest float to
        // the two-decimal value.
        this.price = Float.parseFloat(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(price));
    }

    /**
     * A null or empty string leaves date unchanged. Text is read as yyyy-MM-dd HH:mm:ss in the
     * default time zone; unparseable text prints the stack trace and also leaves date unchanged.
     * SimpleDateFormat is lenient by default, so an out-of-range field such as a 13th month rolls
     * over instead of failing, and characters after the matched prefix are ignored. A new
     * formatter on each call means no SimpleDateFormat instance, which is not thread-safe, is
     * shared.
     */
    public void setDate(String dateText)
    {
        if (dateText != null && !dateText.equals("")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                date = dateFormat.parse(dateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCode(String key)
    {
        this.key = key;
    }

    /**
     * Stores skuText in key and keeps dateText only as text, without calling setDate. The date
     * therefore stays null, and compareTo treats the product as undated until setDate runs. Fields
     * not listed here, such as the collections and weight, keep their defaults.
     */
    public Product(String id, String version, String category, String subtitle,
                   String name, String thumbnail, String model, String serial,
                   String skuText, String slug, String title, String subtype,
                   String groupName, String barcode, String unit, int count,
                   String origin, boolean enabled, String remarks, String dateText,
                   String shortCode, float price, String caption, String longDescription,
                   String shortDescription, String footnote, String notes)
    {
        this.id = id;
        this.version = version;
        this.category = category;
        this.subtitle = subtitle;
        this.name = name;
        this.thumbnail = thumbnail;
        this.model = model;
        this.serial = serial;
        this.key = skuText;
        this.slug = slug;
        this.title = title;
        this.unit = unit;
        this.barcode = barcode;
        this.subtype = subtype;
        this.groupName = groupName;
        this.count = count;
        this.origin = origin;
        this.enabled = enabled;
        this.remarks = remarks;
        this.dateText = dateText;
        this.shortCode = shortCode;
        // Uses the same two-decimal round trip as setPrice; for example, 9.999f formats as "10"
        // and is stored as 10f.
        this.price = Float.parseFloat(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(price));

        this.caption = caption;
        this.longDescription = longDescription;
        this.shortDescription = shortDescription;
        this.footnote = footnote;
        this.notes = notes;
    }
}
