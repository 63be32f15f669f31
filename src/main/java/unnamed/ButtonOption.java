/*
 * Describes one selectable option: a sort order, title, size index, product code and colour name,
 * plus a string map of extra attributes that the keyed getters read. Each keyed getter returns
 * null when the map is null or lacks its key. getPosition3D parses an underscore-separated
 * coordinate string stored under xyz_position into a Vector3.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.rajawali3d.math.vector.Vector3;

public class ButtonOption implements Serializable, Comparable {
   public int sortOrder;
   public HashMap<String, String> attributes = new HashMap<>();
   public String title = "";
   public int sizeIndex;
   public String productCode = "";
   public String colourName = "";
   public String attributeKey;

   /**
    * Keyed getters like this one give null both when the key is absent and when the stored value
    * is itself null, so callers cannot tell the two apart.
    */
   public String getButtonName() {
      return this.attributes != null && this.attributes.containsKey("button_name") ? (String)this.attributes.get("button_name") : null;
   }

   public String getSku() {
      return this.productCode;
   }

   public String getColourCode() {
      return this.attributes != null && this.attributes.containsKey("colour_code") ? (String)this.attributes.get("colour_code") : null;
   }

   public String getExtra1() {
      return this.attributes != null && this.attributes.containsKey("extra1") ? (String)this.attributes.get("extra1") : null;
   }

   public String getExtra2() {
      return this.attributes != null && this.attributes.containsKey("extra2") ? (String)this.attributes.get("extra2") : null;
   }

   public String getMaterialName() {
      return this.attributes != null && this.attributes.containsKey("material_name") ? (String)this.attributes.get("material_name") : null;
   }

   /**
    * Up to three underscore-separated numbers fill x, y and z in order, and any further parts are
    * ignored; for example "1.5_0_-2" gives (1.5, 0, -2), while "4" sets only x and leaves y and z
    * as new Vector3() made them. A part that is not a number makes Double.parseDouble throw
    * NumberFormatException.
    */
   public Vector3 getPosition3D() {
      Vector3 vec3 = new Vector3();
      if (this.attributes != null && this.attributes.containsKey("xyz_position") && this.attributes.get("xyz_position") != null && !((String)this.attributes.get("xyz_position")).isEmpty()) {
         List<String> coords = Arrays.asList(((String)this.attributes.get("xyz_position")).split("_"));
         if (coords.size() > 0) {
            vec3.x = Double.parseDouble((String)coords.get(0));
         }

         if (coords.size() > 1) {
            vec3.y = Double.parseDouble((String)coords.get(1));
         }

         if (coords.size() > 2) {
            vec3.z = Double.parseDouble((String)coords.get(2));
         }
      }

      return vec3;
   }

   /**
    * Does nothing when the attributes map is null; otherwise it replaces any existing colour_code
    * value.
    */
   public void setColourCode(String colourCode) {
      if (this.attributes != null) {
         this.attributes.put("colour_code", colourCode);
      }

   }

   @Override
   public int compareTo(Object another) {
      ButtonOption other = (ButtonOption)another;
      return 0;
   }
}
