// Stand-in for the service's digital locker (GetDigitalLocker): the items the account's data file
// keeps, each with its fields.
package com.lorvirio.alarmmobile.stub.server;

import java.util.ArrayList;
import java.util.List;

class DigitalLockerActions {

    static class Item {
        int id;
        String name;
        String typeName;
        List<Field> fields = new ArrayList<>();
    }

    /** A field; type 1 plain text, 2 a secret. */
    static class Field {
        int id;
        String name;
        String value;
        int type = 1;
    }

    static void register(StubServer server) {
        server.registerTokenAction("GetDigitalLocker", "gdlr", false, (call, session, root) -> {
            Xml list = root.child("dlil");
            for (Item item : call.account.digitalLocker) {
                Xml dli = new Xml("dli").attr("iid", item.id).attr("in", item.name).attr("itn", item.typeName);
                Xml fields = dli.child("dlfl");
                for (Field field : item.fields) {
                    fields.add(new Xml("dlf").attr("fi", field.id).attr("name", field.name)
                            .attr("val", field.value).attr("ft", field.type));
                }
                list.add(dli);
            }
        });
    }
}
