/*
 * Runs cloud tasks directly on the context that the Cloud rule trusts, with no activity involved,
 * and checks what each task reports. run creates a task by number, records every TaskResult,
 * starts the task and waits for onFinished. Task 2 makes the verify, features and policy calls,
 * and task 3 returns the server list. Tests that need the list run task 2 first on the same
 * context. The context is shared within a test: signIn only sets credentials on it, and tasks then
 * change it, as the replaced password shows.
 */
package com.galsario.remote.cloud2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsario.remote.Cloud;
import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudAccessTask.TaskResult;
import com.galsario.remote.cloud2.task.fulong.FulongDeviceStatusTask;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.policy.StePolicy;
import com.galsario.remote.security.CryptoUtils;
import com.galsario.remote.utils.TypeConversion;
import com.galsario.standin.RemoteComputers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Fulong cloud tasks, as the app creates and starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FulongTasksTest {

    private static final String EMAIL = "ann@corp.example";
    private static final String PASSWORD = "s3cret";

    @Rule
    public final FreshApp fresh = new FreshApp();
    @Rule
    public final Cloud cloud = new Cloud(EMAIL, PASSWORD);

    private FulongContext context;
    /**
     * Kept in a field so a test can inspect the last task after run returns, as the certificate
     * test does.
     */
    private CloudAccessTask task;

    @Before
    public void setUp() {
        // Every task in a test is created from this one context, so state set by one task is seen
        // by the next.
        context = cloud.trust();
    }

    private static StePolicy stePolicy() {
        // Read after task 2 has run, so the policy values the server sent show up here.
        return (StePolicy) ProductPolicy.ProductPolicyFactory.getPolicy();
    }

    /** Starts the task as the app does and collects its results until it finishes. */
    private List<TaskResult> run(int taskId, Object... args) {
        final List<TaskResult> results = new ArrayList<>();
        final AtomicBoolean finished = new AtomicBoolean();
        // The arguments are passed to the task as given; task 101 receives an e-mail, a hashed
        // code and a string flag.
        task = context.createTask(taskId, args);
        task.setStatusListener(new CloudAccessTask.CaTaskStatusListener() {
            @Override
            public void onResult(CloudAccessTask t, TaskResult result) {
                // Results may arrive on a background thread, so each add holds the list's lock.
                synchronized (results) {
                    results.add(result);
                }
            }

            @Override
            public void onFinished(CloudAccessTask t) {
                // The atomic flag makes the finish visible to the polling loop inside Wait.until.
                finished.set(true);
            }
        });
        task.start();
        Wait.until("task " + taskId + " to finish", finished::get);
        return results;
    }

    private void signIn(String password) {
        // Only stores the credentials; nothing is sent until a task runs.
        context.setUserName(EMAIL);
        context.setPassword(password);
    }

    @Test
    public void signInRunsVerifyFeaturesAndPolicy() {
        // The server is given frame rate 24 and idle time 600, which are read back through
        // StePolicy below.
        cloud.server.setPolicy(EMAIL, true, 24, 600, false);
        signIn(PASSWORD);
        List<TaskResult> results = run(2);

        // One result per call, in the order verify, features, policy, all while the task is still
        // running; the finish comes separately through onFinished.
        assertEquals(3, results.size());
        assertEquals(FulongBaseApi.ID_VERIFY, results.get(0).apiId);
        assertEquals(FulongBaseApi.ID_FEATURES, results.get(1).apiId);
        assertEquals(FulongBaseApi.ID_POLICY, results.get(2).apiId);
        for (TaskResult r : results) {
            assertEquals(CloudAccessTask.STATE_RUNNING, r.taskState);
        }
        // The session password the server handed out replaces the typed one; the policy is in force.
        assertFalse(PASSWORD.equals(context.getPassword()));
        assertEquals(24, stePolicy().getFrameRate());
        assertEquals(600, stePolicy().getSessionIdle());
    }

    @Test
    public void wrongPasswordGetsTheServersErrorText() {
        signIn("wrong");
        List<TaskResult> results = run(2);

        // A refused password stops after the first call with one result, and the server's messages
        // come in extraData under KEY_ERRORS.
        assertEquals(1, results.size());
        assertEquals(FulongDeviceStatusTask.RESULT_UNAUTHORIZED, results.get(0).taskState);
        List<?> errors = (List<?>) results.get(0).extraData.getSerializable(FulongBaseApi.KEY_ERRORS);
        assertEquals("Incorrect email or password", errors.get(0));
    }

    /** Until the user accepts the certificate, the call fails and hands the certificate to the dialog. */
    @Test
    public void untrustedCertificateStopsTheCall() {
        signIn(PASSWORD);
        // Clearing the verified flag makes the context treat the certificate as not yet accepted.
        context.setVerified(false);
        List<TaskResult> results = run(2);

        assertEquals(1, results.size());
        assertEquals(CloudAccessTask.STATE_CERT_UNTRUSTED, results.get(0).taskState);
        // Compared with the first certificate the task collected.
        assertEquals(cloud.server.getCertificate(), task.getCertificates()[0]);
    }

    @Test
    public void computerListArrivesAsServerBeans() {
        // Two computers, one per line with fields split by semicolons; only the one whose account
        // matches the signed-in e-mail comes back, as the count of 1 checks.
        RemoteComputers.set("name=Office PC;uid=0f3c-0001;ip=127.0.0.1;port=6783;os=5;account=" + EMAIL + "\n"
                + "name=Other PC;uid=0f3c-0002;ip=127.0.0.1;port=6784;os=3;account=bob@corp.example");
        signIn(PASSWORD);
        // Task 2 runs first on the same context before the list is requested.
        run(2);
        List<TaskResult> results = run(3);

        assertEquals(CloudAccessTask.STATE_RUNNING, results.get(0).taskState);
        List<?> beans = (List<?>) results.get(0).extraData.getSerializable(FulongBaseApi.KEY_SERVERS);
        assertEquals(1, beans.size());
        ServerBean bean = (ServerBean) beans.get(0);
        assertEquals("Office PC", bean.getMacName());
        assertEquals("0f3c-0001", bean.getMacUid());
        assertEquals("127.0.0.1", bean.getMacIP());
        assertEquals(6783, bean.getMacPort());
        assertEquals(5, bean.getMacServerType());
    }

    @Test
    public void statusCodesMapToTaskStates() {
        signIn(PASSWORD);
        run(2);
        assertEquals(CloudAccessTask.STATE_RUNNING, run(3).get(0).taskState);
        // Each pair is an HTTP status forced on the next servers.xml request and the task state it
        // must produce; for example, 401 gives STATE_DONE and 423 gives STATE_ACCESS_LOCKED.
        int[][] codes = {
                {401, CloudAccessTask.STATE_DONE},
                {407, CloudAccessTask.STATE_PROXY_AUTH_REQUIRED},
                {408, CloudAccessTask.STATE_TIMEOUT},
                {423, CloudAccessTask.STATE_ACCESS_LOCKED},
        };
        for (int[] code : codes) {
            cloud.server.failNext("servers.xml", code[0]);
            // The label names the status, so a failure shows which mapping broke.
            assertEquals("status " + code[0], code[1], run(3).get(0).taskState);
        }
    }

    @Test
    public void activationTurnsAPendingAccountActive() throws Exception {
        String code = "483920";
        cloud.server.setActivationCode(EMAIL, code);
        signIn(code);
        // The task receives the code as the hex string of its SHA-1 digest, not the code itself.
        String codeHex = TypeConversion.bytesToHex(CryptoUtils.sha1Digest(code.getBytes()));
        List<TaskResult> results = run(101, EMAIL, codeHex, "0");

        // The account has its password already: activated, with no password step.
        assertEquals(202, results.get(0).apiState);
        // The server's own record confirms the account is now active.
        assertTrue(cloud.server.isActivated(EMAIL));
    }
}
