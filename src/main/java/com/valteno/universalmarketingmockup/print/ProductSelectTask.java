/*
 * Runnable holding a picked 3D object; it acts on the renderer's activity to open the editor for
 * the product the user touched. The product held in bitmapLoader is looked up by name in
 * itemModel.bundleItems, and the title of the matching ButtonOption, in any case, picks the
 * branch. "poster" makes it the selected background and colour source, records its attribute key
 * in attributeMap and selects its material as poster. "color" makes it the background, switches to
 * the first tab, names the colour target and shows the colour panel. Other titles change nothing.
 */
package com.valteno.universalmarketingmockup.print;

import android.view.View;

import com.valteno.universalmarketingmockup.R;

import unnamed.ButtonOption;
import org.rajawali3d.Object3D;

public class ProductSelectTask implements Runnable {
    public final Activity3DMockup.MockupRenderer host;
    public final Object3D item;

    public ProductSelectTask(Activity3DMockup.MockupRenderer rajwaliRenderer, Object3D bitmapLoader) {
        this.host=rajwaliRenderer;
        this.item=bitmapLoader;
    }


    @Override
    public void run() {
        Object3D oldProduct = host.activity.bitmapLoader;
        // When the held object is the one named "OCSphere", the parent of the picked object
        // replaces it, so the lookup below uses that parent's name.
        if (oldProduct!=null&& oldProduct.getName().equals("OCSphere")) {
                host.activity.bitmapLoader = item.getParent();
        }
            ButtonOption backgroundParams = host.activity.itemModel.bundleItems.get(host.activity.bitmapLoader.getName());
            backgroundParams.getColourCode();

            if (backgroundParams.title.toLowerCase().equals("poster")) {
                host.activity.backgroundParams = backgroundParams;
                host.activity.colorAdapter = backgroundParams;
                backgroundParams.getMaterialName();
                if (host.activity.colorAdapter != null) {
                    if (host.activity.colorAdapter.attributeKey != null && !host.activity.colorAdapter.attributeKey.isEmpty()) {
                        // attributeMap is cleared before the put, so afterwards it holds just the
                        // poster's key and title; a null or empty key leaves it untouched.
                        host.activity.attributeMap.clear();
                        host.activity.attributeMap.put(host.activity.colorAdapter.attributeKey, host.activity.colorAdapter.title);
                    }
                }
                host.activity.optionsAdapter.selectPoster(host.activity.backgroundParams.getMaterialName());
            }else
             if (backgroundParams.title.toLowerCase().equals("color")) {

                    host.activity.backgroundParams = backgroundParams;
                    host.activity.setCurrentTab(0);
                    host.activity.colorName = host.activity.backgroundParams.getMaterialName();
                    host.activity.btn_close.setVisibility(View.VISIBLE);
                    host.activity.txt_bottom_title.setText(host.activity.backgroundParams.title);
                    host.activity.stickerIndex = 0;

                    if (host.activity.printing_color_pic.getVisibility() == View.GONE) {
                        host.activity.btnclosepicker.setVisibility(View.GONE);
                        host.activity.colorShow.setVisibility(View.GONE);
                        host.activity.bgShow.setVisibility(View.GONE);
                        host.activity.sadowShow.setVisibility(View.GONE);
                        host.activity.btn_opacity.setVisibility(View.GONE);
                        host.activity.btn_pattern.setVisibility(View.VISIBLE);
                        host.activity.printing_color_pic.setVisibility(View.VISIBLE);
                        host.activity.recyclerview_color.setVisibility(View.GONE);
                    }
                    host.activity.resetColorTabs();
                    host.activity.btn_close.setImageResource(R.drawable.ic_action_back);

                }
            }
        }
