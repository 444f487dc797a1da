/*
 * Checks that LengthValidator's bounds are inclusive: 15 digits pass 15 to 15 and 14 fail. Three
 * spaces fail even though their length lies within 0 to 5.
 */
package signup.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LengthValidatorTest {
  @Test
  public void imeiLengthBoundsAreInclusiveAndBlankFails() {
    assertTrue(LengthValidator.INSTANCE.isLengthValid("123456789012345", 15, 15));
    assertFalse(LengthValidator.INSTANCE.isLengthValid("12345678901234", 15, 15));
    assertFalse(LengthValidator.INSTANCE.isLengthValid("   ", 0, 5));
  }
}
