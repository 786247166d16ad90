package com.minetix.minetix;

/**
 * The vendor's list of shops (VendorHome, VendorHomes, VendorSearching): VendorListSubCat, with
 * back returning to the vendor home.
 */
public class VendorListSubCats extends VendorListSubCat {

    @Override
    Class<?> home() {
        return globals.get_Language().equals("arabic") ? VendorHomes.class : VendorHome.class;
    }
}
