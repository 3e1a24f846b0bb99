/*
 * Lists countries by two-letter ISO 3166 code and tests whether a Locale's country is among them.
 */
package it.gallavel.notification.data;

import java.util.Locale;

public enum UECountry {
    AUSTRIA("AT"),
    BELGIO("BE"),
    BULGARIA("BG"),
    CROAZIA("HR"),
    CIPRO("CY"),
    DANIMARCA("DK"),
    ESTONIA("EE"),
    FINLANDIA("FI"),
    FRANCIA("FR"),
    GERMANIA("DE"),
    GRECIA("GR"),
    UNGHERIA("HU"),
    IRLANDA("IE"),
    ITALIA("IT"),
    LETTONIA("LV"),
    LITUANIA("LT"),
    LUSSEMBURGO("LU"),
    MALTA("MT"),
    PAESI_BASSI("NL"),
    POLONIA("PL"),
    PORTOGALLO("PT"),
    REPUBBLICA_CECA("CZ"),
    ROMANIA("RO"),
    SLOVACCHIA("SK"),
    SLOVENIA("SI"),
    SPAGNA("ES"),
    SVEZIA("SE"),
    REGNO_UNITO("GB");

    /**
     * The code given at construction; isUELocale compares against it ignoring case.
     */
    private String iso31662;

    public String getIso31662() {
        return this.iso31662;
    }

    UECountry(String ISO) {
        this.iso31662 = ISO;
    }

    /**
     * Scans every constant and stops at the first code matching locale.getCountry() ignoring case;
     * e.g. new Locale("fr", "BE") yields "BE", matches BELGIO and returns true. A country not in
     * the list returns false.
     */
    public static boolean isUELocale(Locale locale) {
        boolean ret = false;
        String countryISO = locale.getCountry();
        for (UECountry uec : UECountry.values()) {
            if (uec.getIso31662().equalsIgnoreCase(countryISO)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
