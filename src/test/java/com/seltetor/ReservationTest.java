/*
 * Robolectric tests of reservation lookup and member login. They cover the checks on the lookup
 * form and the server's errors, how a found reservation is saved and reused, the page each lookup
 * target opens, and the login flow up to logout. Every test starts the host in @Before, and the
 * find helper fills the last name and the confirmation number and then submits.
 */
package com.seltetor;

import static com.seltetor.Host.*;
import static org.junit.Assert.*;

import com.seltetor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    @Before
    public void start() { Host.start(null); }

    private static void find(String lastName, String number) {
        type("last name", lastName);
        type("confirmation number", number);
        click("Find reservation");
    }

    @Test
    public void lookupRefusesEmptyFieldsShowsTheServersMessageAndSavesAMatch() {
        navigate("/reservations");
        // With both fields empty, the last-name message is the one shown.
        click("Find reservation");
        shows("dialog: Information | Please enter last name.");
        find("Lopez", "SP9999");
        shows("dialog: Error | No reservation matches that last name and confirmation number.");
        // Lower-case input still finds SP1001, because the stub server compares both fields
        // without regard to case.
        find("lopez", "sp1001");
        shows("Ana Lopez\nConfirmation SP1001\n2026-12-12 – 2026-12-15\nOcean King");
        // The saved lookup holds the number as the server returned it, in upper case, not as it
        // was typed.
        assertEquals("SP1001", Utils.GetExistingReservationLookup(context()).getConfirmationNumber());
    }

    @Test
    public void lookupGoesOnToItsTarget() {
        String[][] targets = {
                {"/express-check-in", "web: https://palms.example/Checkin/SP1001"},
                {"/welcomepacket", "web: https://palms.example/welcome?app=1&confirmationnumber=SP1001&lastname=Lopez&deviceType=android&deviceId=null"},
                {"/book-services", "web: https://palms.example/services/SP1001"},
                {"/tracncare", "web: https://care.palms.example/SP1001"},
                {"/concierge", "web: https://palms.example/concierge/SP1001\n[E-mail the hotel]"}};
        for (String[] target : targets) {
            // The saved lookup is cleared before each target, so the lookup form appears instead
            // of the target opening directly, as it does in aSavedLookupOpensItsPagesDirectly.
            Utils.saveSharePersistent(context(), "RESERVATION_LOOKUP", null);
            navigate(target[0]);
            find("Lopez", "SP1001");
            shows(target[1]);
        }
        // After the loop the concierge page from the last target is still showing, so its E-mail
        // button can be tapped.
        click("E-mail the hotel");
        assertEquals("mailto:stay@palms.example", started().getDataString());
        Utils.saveSharePersistent(context(), "RESERVATION_LOOKUP", null);
        navigate("/concierge");
        click("I have no reservation");
        // The newline right after /concierge means no confirmation number follows it.
        shows("web: https://palms.example/concierge\n");
    }

    @Test
    public void aSavedLookupOpensItsPagesDirectly() {
        navigate("/reservations");
        find("Carter", "SP1002");
        navigate("/tracncare");
        shows("web: https://care.palms.example/SP1002");
        navigate("/concierge");
        shows("web: https://palms.example/concierge/SP1002");
        navigate("/book-services");
        shows("web: https://palms.example/services/SP1002");
    }

    @Test
    public void loginRefusesWrongPasswordsThenListsTheMembersReservationsUntilLogout() {
        navigate("/reservations");
        navigate("/login");
        click("Register");
        shows("web: https://palms.example/register");
        // Popping the back stack leaves the register web page and returns to the login form for
        // the next steps.
        main().popBackStack();
        type("e-mail", "ana@mail.example");
        type("password", "wrong");
        click("Log in");
        shows("dialog: Error | Wrong e-mail or password.");
        type("password", "palms2026");
        click("Log in");
        assertTrue(Utils.isLogin(context()));
        shows("field last name");
        navigate("/express-check-in");
        // The member's list includes HL2001 as well as SP1001, since the stub server gathers a
        // member's reservations from every hotel.
        shows("Ana Lopez\nConfirmation HL2001");
        click("Ana Lopez\nConfirmation SP1001");
        shows("web: https://palms.example/Checkin/SP1001");
        click("Menu");
        click("Log out");
        assertFalse(Utils.isLogin(context()));
        // After logout the Log in button is shown again.
        shows("[Log in]");
    }
}
