package app.flow;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.sequences.Sequence;
import org.junit.Test;

public class FlowKtTest {

  @Test
  public void joinToStringPutsHeadItemsBySeparatorThenTail() throws Exception {
    Sequence<String> items = FlowKt.asFlow(Arrays.asList("a", "b").iterator());
    // A limit of -1 keeps every item.
    assertEquals("[a,b]", FlowKt.joinToString(items, "[", "]", ",", -1, "...", null, 0, null));
  }

  @Test
  public void joinToStringCutsAtTheLimitWithTheTruncatedMark() throws Exception {
    Sequence<String> items = FlowKt.asFlow(Arrays.asList("a", "b", "c").iterator());
    // With limit 2, the first two items are kept, then the separator and the mark: "<a;b;~>".
    assertEquals("<a;b;~>", FlowKt.joinToString(items, "<", ">", ";", 2, "~", null, 0, null));
  }

  @Test
  public void iterateTakeMapAndToListWorkTogether() {
    // iterate never ends on its own, so take(4) must bound it before toList: 1, 2, 4, 8.
    Sequence<Integer> powers = FlowKt.iterate(1, x -> x * 2);
    Sequence<String> labels = FlowKt.map(FlowKt.take(powers, 4), x -> "p" + x);
    assertEquals(Arrays.asList("p1", "p2", "p4", "p8"), FlowKt.toList(labels));
  }

  @Test
  public void iterateEndsWhenTheNextFunctionGivesNull() {
    // 1 maps to null, which ends the sequence after 3, 2, 1.
    Sequence<Integer> countdown = FlowKt.iterate(3, x -> x > 1 ? x - 1 : null);
    List<Integer> seen = new ArrayList<>();
    for (Integer x : FlowKt.toIterable(countdown)) {
      seen.add(x);
    }
    assertEquals(Arrays.asList(3, 2, 1), seen);
  }

  @Test
  public void flowYieldsWhatTheBlockYields() {
    // The block's last step suspends in yieldAll; a Java block hands that suspension back.
    Sequence<String> yielded = FlowKt.flow((scope, continuation) ->
        scope.yieldAll(Arrays.asList("x", "y").iterator(), (Continuation<Unit>) continuation));
    assertEquals(Arrays.asList("x", "y"), FlowKt.toList(yielded));
  }
}
