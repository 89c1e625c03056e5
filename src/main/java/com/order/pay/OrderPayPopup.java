package com.order.pay;

/** Named only in the component list (com.components.ComponentClassList). */
public class OrderPayPopup {
}
