/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.ahquery;

/**
 * One balance line of an AHQUERYREP, read from BALNODE; CLOSINGBAL in fen.
 */
public class BalNode {

	private String CLOSINGBAL;

	public String getCLOSINGBAL() {
		return CLOSINGBAL;
	}

	public void setCLOSINGBAL(String CLOSINGBAL) {
		this.CLOSINGBAL = CLOSINGBAL;
	}
}
