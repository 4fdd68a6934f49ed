/*
 * Data holder for a status and message, plus a data block whose user_detials object carries the
 * user's firstname, lastname, email, company, site, phone and type strings.
 */
package com.valrivik.premium.response;

public class SignInResponse {
    public String status;
    public String message;
    public Data data;


    public class Data {
        public UserDetail user_detials;

        public class UserDetail {
            public String firstname;
            public String lastname;
            public String email;
            public String company;
            public String site;
            public String phone;
            public String type;
        }
    }
}
