/*
 * Checks app helpers that need no network: the Verhoeff check digit, the MD5 helper, and the DAOs
 * that keep operators, the two bank lists and AEPS device ids in the DBHelper store. Rows are
 * built by Gson from lenient JSON, which allows unquoted names and single quotes. They are written
 * through getDBObject(1) and read back through getDBObject(0).
 */
package com.mellelia.payesmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mellelia.payesmoney.Database_helper.Aeps_Device_DAO;
import com.mellelia.payesmoney.Database_helper.Bank_list_DAO;
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.DMT_Bank_list_DAO;
import com.mellelia.payesmoney.Database_helper.Operator_DAO;
import com.mellelia.payesmoney.Helper.MD5_Encryption;
import com.mellelia.payesmoney.Mantra.global.Verhoeff;
import com.mellelia.payesmoney.Model.Datamodel_bank_list;
import com.mellelia.payesmoney.Model.Datamodel_provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageAndChecksTest {
    private final Gson gson = new Gson();

    @Test
    public void verhoeffAcceptsTheCheckDigitAndRejectsAnyOther() {
        // 2363 is 236 followed by its check digit 3.
        assertTrue(Verhoeff.validateVerhoeff("2363"));
        assertTrue(Verhoeff.validateVerhoeff("499812345673"));
        // A changed last digit and a swap of the last two digits must both fail, and these are the
        // two kinds of error the Verhoeff scheme is built to catch.
        assertFalse(Verhoeff.validateVerhoeff("499812345674"));
        assertFalse(Verhoeff.validateVerhoeff("499812345637"));
    }

    @Test
    public void md5GivesTheLowerCaseHexDigest() throws Exception {
        // The expected value is 32 lower-case hex characters, which is the 128-bit digest written
        // out in hex.
        assertEquals("d016a08b14d4ab77b3c241d84ecfdcbe", new MD5_Encryption("payes").getEncryption());
    }

    @Test
    public void operatorsAreKeptPerServiceId() {
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        Operator_DAO dao = Operator_DAO.getInstance();
        for (String json : new String[]{
                "{providerName:'Airtel',providerAlias:'AT',providerImage:'a|http://h/a.png',serviceId:'1'}",
                "{providerName:'Tata Sky',providerAlias:'TS',providerImage:'t|http://h/t.png',serviceId:'3'}"}) {
            assertTrue(dao.insert(gson.fromJson(json, Datamodel_provider.class), db.getDBObject(1)));
        }
        // Only Tata Sky has serviceId 3, so the filtered read returns one row while the unfiltered
        // read returns both.
        List<Datamodel_provider> dth = dao.get_operator(db.getDBObject(0), "3");
        assertEquals(1, dth.size());
        assertEquals("Tata Sky", dth.get(0).getS_provider_name());
        assertEquals("TS", dth.get(0).getS_provider_alias());
        assertEquals(2, dao.geFromDB(db.getDBObject(0)).size());
        // deleteTableData must report success and leave the table empty.
        assertTrue(dao.deleteTableData(db.getDBObject(1)));
        assertTrue(dao.geFromDB(db.getDBObject(0)).isEmpty());
    }

    @Test
    public void bankListsAreKeptApart() {
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        Datamodel_bank_list bank = gson.fromJson("{bankid:'7',BankName:'State Bank',BankImage:'http://h/b.png',PkId:'1',"
                + "BankCode:'SBIN',BankEkoID:'11',IsNeftAllowed:'1',IsImpsAllowed:'1',IsVerifyAllowed:'1',BankIfsc:'SBIN0000001'}",
                Datamodel_bank_list.class);
        // The same bank object is written to the AEPS list first, and the DMT list stays empty
        // until insert_dmt is called, so the two lists are stored apart.
        assertTrue(Bank_list_DAO.getInstance().insert(bank, db.getDBObject(1)));
        List<Datamodel_bank_list> aeps = Bank_list_DAO.getInstance().geFromDB(db.getDBObject(0));
        assertEquals(1, aeps.size());
        assertEquals("State Bank", aeps.get(0).getBank_name());
        assertEquals("SBIN0000001", aeps.get(0).getBankIfsc());
        assertTrue(DMT_Bank_list_DAO.getInstance().geFromDB_dmt(db.getDBObject(0)).isEmpty());
        assertTrue(DMT_Bank_list_DAO.getInstance().insert_dmt(bank, db.getDBObject(1)));
        // The bankid value from the JSON must come back from the DMT list through getBank_id.
        assertEquals("7", DMT_Bank_list_DAO.getInstance().geFromDB_dmt(db.getDBObject(0)).get(0).getBank_id());
        // each table empties on its own, and says so
        assertTrue(Bank_list_DAO.getInstance().deleteTableData(db.getDBObject(1)));
        // Emptying the AEPS list must leave the DMT row in place.
        assertEquals(1, DMT_Bank_list_DAO.getInstance().geFromDB_dmt(db.getDBObject(0)).size());
        assertTrue(DMT_Bank_list_DAO.getInstance().deleteTableData_dmt(db.getDBObject(1)));
        assertTrue(DMT_Bank_list_DAO.getInstance().geFromDB_dmt(db.getDBObject(0)).isEmpty());
        // For device ids, only insert and delete are checked, and both must return true.
        assertTrue(Aeps_Device_DAO.getInstance().insert_device_id("MFS100-1", db.getDBObject(1)));
        assertTrue(Aeps_Device_DAO.getInstance().deleteTableData(db.getDBObject(1)));
    }
}
