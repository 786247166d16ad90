package com.minetix.minetix;

import android.util.Patterns;

public class Validations {

    /** True for a well-formed e-mail address, e.g. name@shop.example. */
    public static boolean checkEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
