// Stand-in for the central station's contact calls made through the service: the contacts the
// station calls, with the roles and phone number types it knows (GetCSContactList), and a new
// calling order of one contact's phone numbers (SaveCSContactPhoneNumbersOrder), which the station
// takes only when it names exactly the contact's numbers.
package com.lorvirio.alarmmobile.stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CentralStationActions {

    /** What the station holds for the account. */
    static class Contacts {
        int maxPhoneNumbersPerContact = 3;
        int minEmergencyContacts = 1;
        int maxEmergencyContacts = 5;
        boolean canEditPasscodes;
        List<Choice> roles = new ArrayList<>();
        List<Choice> phoneNumberTypes = new ArrayList<>();
        List<Contact> contacts = new ArrayList<>();
    }

    /** A role or a phone number type: its id and the station's name for it. */
    static class Choice {
        int id;
        String name;
    }

    static class Contact {
        String id;
        String firstName;
        String lastName;
        int role;
        boolean passcodeSet;
        /** In calling order. */
        List<PhoneNumber> phoneNumbers = new ArrayList<>();
    }

    static class PhoneNumber {
        String number;
        int type;
    }

    static void register(StubServer server) {
        server.registerTokenAction("GetCSContactList", "gcsclr", false, (call, session, root) -> {
            Contacts station = call.account.csContacts;
            if (station == null) {
                root.attr("s", false).attr("em", "This account has no central station monitoring.");
                return;
            }
            root.attr("mpn", station.maxPhoneNumbersPerContact).attr("mnec", station.minEmergencyContacts)
                    .attr("mxec", station.maxEmergencyContacts).attr("cedp", station.canEditPasscodes);
            Xml roles = root.child("crl");
            for (Choice role : station.roles) {
                roles.add(new Xml("cr").attr("i", role.id).attr("v", role.name));
            }
            Xml types = root.child("pntl");
            for (Choice type : station.phoneNumberTypes) {
                types.add(new Xml("pnt").attr("i", type.id).attr("v", type.name));
            }
            Xml list = root.child("cl");
            for (int i = 0; i < station.contacts.size(); i++) {
                Contact contact = station.contacts.get(i);
                Xml c = new Xml("c").attr("id", contact.id).attr("fn", contact.firstName).attr("ln", contact.lastName)
                        .attr("o", i + 1).attr("ps", contact.passcodeSet).attr("ccrv", contact.role);
                Xml pns = c.child("pns");
                for (PhoneNumber number : contact.phoneNumbers) {
                    pns.add(new Xml("pn").attr("n", number.number).attr("t", number.type));
                }
                list.add(c);
            }
        });

        server.registerTokenAction("SaveCSContactPhoneNumbersOrder", "scspnor", false, (call, session, root) -> {
            Contacts station = call.account.csContacts;
            Contact contact = null;
            for (Contact candidate : station == null ? new ArrayList<Contact>() : station.contacts) {
                if (candidate.id.equals(call.get("ContactId"))) {
                    contact = candidate;
                }
            }
            String numbers = call.get("PhoneNumbers");
            List<String> order = numbers == null ? new ArrayList<String>() : Arrays.asList(numbers.split(";"));
            List<PhoneNumber> reordered = new ArrayList<>();
            for (String number : order) {
                for (PhoneNumber known : contact == null ? new ArrayList<PhoneNumber>() : contact.phoneNumbers) {
                    if (known.number.equals(number) && !reordered.contains(known)) {
                        reordered.add(known);
                        break;
                    }
                }
            }
            if (contact == null || reordered.size() != order.size() || reordered.size() != contact.phoneNumbers.size()) {
                root.attr("s", false).attr("em", "The central station did not take the calling order.");
                return;
            }
            contact.phoneNumbers = reordered;
            System.out.println("[server] calling order of " + contact.firstName + ": " + numbers);
        });
    }
}
