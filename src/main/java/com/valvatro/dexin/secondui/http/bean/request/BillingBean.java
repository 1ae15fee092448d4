/*
 * Groups a person's name, contact and postal address fields into one object that is filled only
 * through its constructor, with no getters or setters.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class BillingBean {
    private String first_name;
    private String last_name;
    private String email;
    private String telephone;
    private String street1;
    private String street2;
    private String country;
    private String state;
    private String city;
    private String zip;

    /**
     * Takes all ten values positionally as Strings, so a swapped pair such as state and city
     * compiles without error.
     */
    public BillingBean(String first_name, String last_name, String email, String telephone, String street1, String street2, String country, String state, String city, String zip) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.telephone = telephone;
        this.street1 = street1;
        this.street2 = street2;
        this.country = country;
        this.state = state;
        this.city = city;
        this.zip = zip;
    }
}
