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
        click("Find reservation");
        assertTrue(screen().contains("dialog: Information | Please enter last name."));
        find("Lopez", "SP9999");
        assertTrue(screen().contains("dialog: Error | No reservation matches that last name and confirmation number."));
        find("lopez", "sp1001");
        assertTrue(screen().contains("Ana Lopez\nConfirmation SP1001\n2026-12-12 – 2026-12-15\nOcean King"));
        assertEquals("SP1001", Utils.GetExistingReservationLookup(context()).getConfirmationNumber());
    }

    @Test
    public void lookupGoesOnToItsTarget() {
        String[][] targets = {
                {"/express-check-in", "web: https://sunset-palms.example/Checkin/SP1001"},
                {"/welcomepacket", "web: https://sunset-palms.example/welcome?app=1&confirmationnumber=SP1001&lastname=Lopez&deviceType=android&deviceId=null"},
                {"/book-services", "web: https://sunset-palms.example/services/SP1001"},
                {"/tracncare", "web: https://care.sunset-palms.example/SP1001"},
                {"/concierge", "web: https://sunset-palms.example/concierge/SP1001\n[E-mail the hotel]"}};
        for (String[] target : targets) {
            Utils.saveSharePersistent(context(), "RESERVATION_LOOKUP", null);
            navigate(target[0]);
            find("Lopez", "SP1001");
            assertTrue(target[0], screen().contains(target[1]));
        }
        click("E-mail the hotel");
        assertEquals("mailto:stay@sunset-palms.example", started().getDataString());
        Utils.saveSharePersistent(context(), "RESERVATION_LOOKUP", null);
        navigate("/concierge");
        click("I have no reservation");
        assertTrue(screen().contains("web: https://sunset-palms.example/concierge\n"));
    }

    @Test
    public void aSavedLookupOpensItsPagesDirectly() {
        navigate("/reservations");
        find("Carter", "SP1002");
        navigate("/tracncare");
        assertTrue(screen().contains("web: https://care.sunset-palms.example/SP1002"));
        navigate("/concierge");
        assertTrue(screen().contains("web: https://sunset-palms.example/concierge/SP1002"));
        navigate("/book-services");
        assertTrue(screen().contains("web: https://sunset-palms.example/services/SP1002"));
    }

    @Test
    public void loginRefusesWrongPasswordsThenListsTheMembersReservationsUntilLogout() {
        navigate("/reservations");
        navigate("/login");
        click("Register");
        assertTrue(screen().contains("web: https://sunset-palms.example/register"));
        main().popBackStack();
        click("Log in");
        assertTrue(screen().contains("Please enter e-mail."));
        type("e-mail", "ana@mail.example");
        type("password", "wrong");
        click("Log in");
        assertTrue(screen().contains("dialog: Error | Wrong e-mail or password."));
        type("password", "palms2026");
        click("Log in");
        assertTrue(Utils.isLogin(context()));
        assertTrue(screen().contains("field last name"));
        navigate("/express-check-in");
        assertTrue(screen().contains("Ana Lopez\nConfirmation SP1001") && screen().contains("Ana Lopez\nConfirmation HL2001"));
        click("Ana Lopez\nConfirmation SP1001");
        assertTrue(screen().contains("web: https://sunset-palms.example/Checkin/SP1001"));
        click("Menu");
        click("Log out");
        assertFalse(Utils.isLogin(context()));
        assertTrue(screen().contains("[Log in]"));
    }
}
