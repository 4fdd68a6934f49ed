/*
 * Data holder: a status string plus a data block listing fields, each a dropdown label with its
 * option strings.
 */
package com.valrivik.premium.response;

import java.util.List;

public class InformUsScreenResponse {
    public String status;
    public Data data;

    public class Data {
        public List<Fields> fields;

        public class Fields {
            public String dropdown;
            public List<String> options;
        }
    }
}
