// Stand-in for card.io's CreditCard (scan result).
package io.card.payment;

public class CreditCard {
    public String cardNumber;
    public int expiryMonth;
    public int expiryYear;
}
