/*
 * Plain mutable record built by CountryPickerDialog.getAllCountries and passed back field by field
 * through TransferListener.
 */
package unnamed;

/** One country of the country picker: its name, ISO code, dialling code and flag drawable (-1 until looked up). */
public class Country {
    public String countryName;
    public String isoCode;
    public String dialCode;
    /**
     * -1 marks that no flag drawable has been assigned; the constructor leaves it at that value.
     */
    public int flagResId = -1;

    public Country(String countryName, String isoCode, String dialCode) {
        this.countryName = countryName;
        this.isoCode = isoCode;
        this.dialCode = dialCode;
    }
}
