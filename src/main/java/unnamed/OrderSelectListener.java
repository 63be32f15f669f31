/*
 * Callback for the product option a user picks from an option list.
 */
package unnamed;

/**
 * Told which option of a product was chosen in an option list.
 */
public interface OrderSelectListener {
    void onOptionSelected(ProductOption option);
}
