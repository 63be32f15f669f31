package unnamed;

import com.valteno.universalmarketingmockup.print.activity.OCProdDetail;

public class ProductDetailListener implements OrderSelectListener {

    public ProductDetailListener(OCProdDetail detail) {
    }

    @Override
    public void onOptionSelected(ProductOption selectedProduct) {

    }

}
