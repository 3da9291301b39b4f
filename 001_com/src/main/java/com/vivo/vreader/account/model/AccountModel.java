/*
 * Empty class: it holds no state and defines no behaviour.
 */
package com.vivo.vreader.account.model;

public class AccountModel {
}
