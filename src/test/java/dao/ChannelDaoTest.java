package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.wopl.data.db.AppDB;
import com.android.wopl.model.Channel;
import di.ProvideChannelDaoFactory;
import di.ProvideDatabaseFactory;
import entity.ChannelEntity;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChannelDaoTest {

  /**
   * Null fields and the quality list held as JSON text must both survive storage, because the
   * equals check below compares the whole channel.
   */
  private final Channel jazz = new Channel(201, "Jazz FM", null, null, "[\"64k\",\"128k\"]", "r", 3, "Music", 1, "France", "yes");

  /** A suspend call run as the activities run theirs, in runBlocking. */
  private static <T> T blocking(Function1<Continuation<? super T>, Object> call) throws InterruptedException {
    // A Kotlin suspend function seen from Java takes a Continuation as its last argument.
    // runBlocking runs it on this thread and returns its result, so each DAO call finishes before
    // the next assertion.
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke(cont));
  }

  private static List<ChannelEntity> all(ChannelDao favDao) throws InterruptedException {
    // getAll is a Flow that keeps emitting. first takes only the current list and stops
    // collecting; without it the call would never return.
    return blocking(cont -> FlowKt.first(favDao.getAll(), cont));
  }

  @Test
  public void favouriteIsAddedSeenAndRemovedAsTheActivitiesDoIt() throws Exception {
    AppDB db = ProvideDatabaseFactory.provideDatabase(RuntimeEnvironment.getApplication());
    ChannelDao favDao = ProvideChannelDaoFactory.provideChannelDao(db);
    assertFalse(blocking(cont -> favDao.isSaved(201, cont)));

    blocking(cont -> favDao.add(new ChannelEntity(jazz), cont));
    // The second add with the same id is deliberate. The single-row assertion below depends on it
    // not creating another row.
    blocking(cont -> favDao.add(new ChannelEntity(jazz), cont));
    assertTrue(blocking(cont -> favDao.isSaved(201, cont)));
    assertFalse(blocking(cont -> favDao.isSaved(202, cont)));
    // The channel comes back whole from its stored form, once however often it was added.
    List<ChannelEntity> saved = all(favDao);
    assertEquals(1, saved.size());
    assertEquals(jazz, saved.get(0).getChannel());

    // Removal goes by id, from a new entity built from the channel.
    Channel renamed = new Channel(201, "renamed", null, null, "[]", "r", 3, null, 1, null, "yes");
    // renamed shares only its id with jazz, so removal can only succeed if it matches on the id
    // alone.
    blocking(cont -> favDao.remove(new ChannelEntity(renamed), cont));
    assertFalse(blocking(cont -> favDao.isSaved(201, cont)));
    assertEquals(Collections.emptyList(), all(favDao));
    db.close();
  }
}
