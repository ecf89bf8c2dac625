/*
 * Holds one person's contact details as a plain bean with a getter and setter for each field and
 * no validation, so the Strings read as null and age as 0 until set.
 */
package com.dalrovel.model;

public class UserProfile {
    private String name;
    private String email;
    private String phone;
    private int age;
    private String city;
    private String country;
    /**
     * zip is a String, so values with leading zeros or letters are kept exactly as given.
     */
    private String zip;
    private String address;
    
    public String getName() { return name; }
    public void setName(String v) { this.name = v; }
    public String getEmail() { return email; }
    public void setEmail(String v) { this.email = v; }
    public String getPhone() { return phone; }
    public void setPhone(String v) { this.phone = v; }
    public int getAge() { return age; }
    public void setAge(int v) { this.age = v; }
    public String getCity() { return city; }
    public void setCity(String v) { this.city = v; }
    public String getCountry() { return country; }
    public void setCountry(String v) { this.country = v; }
    public String getZip() { return zip; }
    public void setZip(String v) { this.zip = v; }
    public String getAddress() { return address; }
    public void setAddress(String v) { this.address = v; }
}
