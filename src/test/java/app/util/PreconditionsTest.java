package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PreconditionsTest {

  @Test
  public void checkPositivePassesOneAndAboveAndNamesTheArgumentOtherwise() {
    // The argument is returned on success. Otherwise the message reads "name > 0 required but it
    // was value".
    assertEquals(1, Preconditions.checkPositive(1, "size"));
    IllegalArgumentException zero =
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkPositive(0, "size"));
    assertEquals("size > 0 required but it was 0", zero.getMessage());
    IllegalArgumentException negative =
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkPositive(-3, "count"));
    assertEquals("count > 0 required but it was -3", negative.getMessage());
  }
}
