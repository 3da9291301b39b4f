/*
 * Empty class that declares no fields or methods and carries no data.
 */
package com.vivo.vreader.novel.cashtask;

public class CashTaskEvent {}
