package unnamed;

import com.valteno.universalmarketingmockup.print.activity.OCProdDetail;

/** The option chosen in the product details becomes the item's, and its price the price shown. */
public class ProductDetailListener implements OrderSelectListener {
    public final OCProdDetail detail;

    public ProductDetailListener(OCProdDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onOptionSelected(ProductOption selectedProduct) {
        detail.item.setDetails(selectedProduct.id, selectedProduct.name, selectedProduct.price, selectedProduct.stock,
                selectedProduct.shippingType, selectedProduct.shippable);
        detail.realPriceText.setText(AppUtils.formatCurrency(detail.item.key, true, detail));
    }

}
