/*
 * Data holder: a status string plus a data block listing dropdown entries, each holding one
 * personvisiting string.
 */
package com.valrivik.premium.response;

import java.util.List;

public class PersonVistingResponse {
    public String status;
    public Data data;

    public class Data {
        public List<DropDown> dropdowns;

        public class DropDown {
            public String personvisiting;
        }
    }
}
