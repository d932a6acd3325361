/*
 * Holds a named string value with an enabled flag; name and value start as empty strings when only
 * the flag is given.
 */
package app.common.model;

public class Params {
    public String name = "";
    public String value = "";
    public boolean enabled;

    public Params(boolean enabled) {
        this.enabled = enabled;
    }

    public Params(String name, String value, boolean enabled) {
        this.name = name;
        this.value = value;
        this.enabled = enabled;
    }
}
