/*
 * Accepts only strings with an http or https scheme and more than seven characters.
 */
package app.core.impl;

import app.service.api.Validator;

@Deprecated
public final class UrlChecker implements Validator {

    @Override
    public boolean isValid(String value) {
        if (value == null || value.length() <= 7) {
            return false;
        }
        int idx = value.indexOf(':');
        if (idx != 4 && idx != 5) {
            return false;
        }
        String scheme = value.substring(0, idx).toLowerCase();
        return scheme.equals("http") || scheme.equals("https");
    }
}
