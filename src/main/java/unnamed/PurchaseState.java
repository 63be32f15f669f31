/*
 * Has a single constant, so every value of this type is DEFAULT.
 */
package unnamed;

/** The state an order's purchase starts in when CheckoutOrder is made. */
public enum PurchaseState {
    DEFAULT
}
