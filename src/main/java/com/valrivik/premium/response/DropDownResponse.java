/*
 * Data holder: a status string plus a data block listing dropdown entries, each an id and a name.
 */
package com.valrivik.premium.response;

import java.util.List;

public class DropDownResponse {
    public String status;
    public Data data;

    public class Data {
        public List<DropDown> dropdowns;

        public class DropDown {
            public String id;
            public String name;
        }
    }
}
