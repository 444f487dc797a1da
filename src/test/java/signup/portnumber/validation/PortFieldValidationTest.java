/*
 * Checks the order of NameValidator's rules on account numbers. A run of over twenty # signs gives
 * NameTooLong, because length is checked before characters. A space gives InvalidCharacters, and a
 * value of letters, digits and a hyphen comes back unchanged inside Valid.
 */
package signup.portnumber.validation;

import static org.junit.Assert.assertEquals;

import com.mirodor.flagship.core.factories.ValidationResult;
import org.junit.Test;

public class PortFieldValidationTest {
  private final NameValidator accountNumber = new NameValidator();

  @Test
  public void accountNumberOverTwentyIsTooLongBeforeCharactersAreChecked() {
    assertEquals(new ValidationResult.Invalid<>(NameValidationError.NameTooLong.INSTANCE),
        accountNumber.validateName("#########################"));
    assertEquals(new ValidationResult.Invalid<>(NameValidationError.InvalidCharacters.INSTANCE),
        accountNumber.validateName("12 34"));
    assertEquals(new ValidationResult.Valid<>("AB-1234"), accountNumber.validateName("AB-1234"));
  }
}
