// Stand-in for the service's billing calls: the bill of the account's data file (GetBillingSummary),
// saving a payment method with the AutoPay setting (AddEditPaymentMethodWithSetAutoPay), and
// one-time payments (OneTimePayWithAddEditPayMethAndSetAutoPay). The stand-in takes no money: every
// payment is refused and the bill stays unpaid.
package com.lorvirio.alarmmobile.stub.server;

class BillingActions {

    /** The customer's bill; amounts as decimal strings, dates as yyyy-MM-dd'T'HH:mm:ss. */
    static class Bill {
        String currencyCode = "USD";
        String nextPaymentAmount = "0";
        String nextPaymentDueDate;
        String amountPastDue = "0";
        String pastDueDate;
        String totalAccountBalance = "0";
        String dueDate;
        boolean autoPayEnabled;
        /** The saved method; null when none is saved. */
        PaymentMethod paymentMethod;
    }

    /** A saved payment method: type 0 a bank account, 1 a credit card. */
    static class PaymentMethod {
        int type;
        String nickname;
        String accountNumber;
        String cardNumber;
        String nameOnCard;
        /** MM/YY. */
        String expiration;
    }

    static final String NO_PAYMENTS = "Payments cannot be taken at this time. Your balance has not changed.";

    static void register(StubServer server) {
        server.registerTokenAction("GetBillingSummary", "gbsr", false, (call, session, root) -> {
            Bill bill = call.account.billing;
            if (bill == null) {
                root.attr("s", false).attr("em", "This account has no bill.");
                return;
            }
            root.attr("cc", bill.currencyCode)
                    .attr("npa", bill.nextPaymentAmount).attr("npd", bill.nextPaymentDueDate)
                    .attr("apd", bill.amountPastDue).attr("pdd", bill.pastDueDate)
                    .attr("tab", bill.totalAccountBalance).attr("dd", bill.dueDate)
                    .attr("ape", bill.autoPayEnabled);
            PaymentMethod method = bill.paymentMethod;
            if (method != null) {
                root.add(new Xml("pmi").attr("t", method.type).attr("n", method.nickname)
                        .attr("an", method.accountNumber).attr("cn", method.cardNumber)
                        .attr("noc", method.nameOnCard).attr("ed", method.expiration));
            }
        });

        server.registerTokenAction("AddEditPaymentMethodWithSetAutoPay", "aepmr", false, (call, session, root) -> {
            Bill bill = call.account.billing;
            if (bill == null) {
                root.attr("s", false).attr("em", "This account has no bill.");
                return;
            }
            if (Boolean.parseBoolean(call.get("PayNow"))) {
                System.out.println("[server] payment refused with the new method");
                root.attr("s", false).attr("em", NO_PAYMENTS);
                return;
            }
            PaymentMethod method = new PaymentMethod();
            method.type = call.getInt("PaymentMethodType", -1);
            method.nickname = trimmed(call.get("Nickname"));
            method.accountNumber = trimmed(call.get("AchAccountNumber"));
            method.cardNumber = trimmed(call.get("CreditCardNumber"));
            method.nameOnCard = trimmed(call.get("NameOnCreditCard"));
            method.expiration = trimmed(call.get("CreditCardExpirationDate"));
            String refusal = check(method);
            if (refusal != null) {
                root.attr("s", false).attr("em", refusal);
                return;
            }
            bill.paymentMethod = method;
            bill.autoPayEnabled = Boolean.parseBoolean(call.get("AutoPayEnabled"));
            System.out.println("[server] payment method " + method.nickname + " saved, AutoPay " + bill.autoPayEnabled);
        });

        server.registerTokenAction("OneTimePayWithAddEditPayMethAndSetAutoPay", "otpr", false, (call, session, root) -> {
            System.out.println("[server] payment of " + call.get("Amount") + " " + call.get("CurrencyCode") + " refused");
            root.attr("s", false).attr("em", NO_PAYMENTS);
        });
    }

    /** @return why the service refuses the method, or null when it takes it */
    private static String check(PaymentMethod method) {
        if (method.nickname.isEmpty()) {
            return "Please give the payment method a nickname.";
        }
        if (method.type == 0) {
            return method.accountNumber.matches("\\d{4,17}") ? null : "The account number is not valid.";
        }
        if (method.type != 1) {
            return "Unknown payment method type.";
        }
        if (!method.cardNumber.matches("\\d{13,19}")) {
            return "The card number is not valid.";
        }
        if (method.nameOnCard.isEmpty()) {
            return "Please enter the name on the card.";
        }
        if (!method.expiration.matches("(0[1-9]|1[0-2])/\\d\\d")) {
            return "The expiration date is not valid.";
        }
        java.time.YearMonth expires = java.time.YearMonth.of(2000 + Integer.parseInt(method.expiration.substring(3)),
                Integer.parseInt(method.expiration.substring(0, 2)));
        return expires.isBefore(java.time.YearMonth.now()) ? "The card has expired." : null;
    }

    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }
}
