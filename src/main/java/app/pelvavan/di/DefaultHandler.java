/*
 * A single shared ErrorPolicyHolder instance that declares no members of its own.
 */
package app.pelvavan.di;

import app.network.printer.ErrorPolicyHolder;

public final class DefaultHandler implements ErrorPolicyHolder {

    public static final DefaultHandler INSTANCE = new DefaultHandler();
}
