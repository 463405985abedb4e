/*
 * Empty base class that TryBxLoan extends; it adds no state or behavior.
 */
package com.mitevex.vo.loan;

public class TryLoan {
	
}
