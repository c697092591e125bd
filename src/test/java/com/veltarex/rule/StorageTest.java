/*
 * Exercises the persistence layer against the project's database: the DAO lifecycle of projects,
 * chunked storage of long rule text, and SQL dumping of a project. Each test seeds rows through
 * TestData and reads them back through new DAOs or sessions. Two of the tests also run the stored
 * rules through ProjectUtil to check that the loaded content still executes. The tests share one
 * database, so their rows use st_ names, and the first test deletes the projects it created.
 */
package com.veltarex.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.Test;

public class StorageTest {

	/**
	 * Joins library names in array order with single spaces; a project with no libraries yields
	 * "".
	 */
	static String names(Project project) {
		String s = "";
		for (int i = 0; i < project.getLibraries().length; i++)
			s += ((Library) project.getLibraries()[i]).getName() + " ";
		return s.trim();
	}

	@Test
	public void projectDaoAddsUpdatesListsAndDeletes() throws Exception {
		// l1 gets index 1 and l2 index 2, so the expected "st_l1 st_l2" below shows libraries come
		// back in index order, although the ids are passed as l2, l1.
		LibraryPO l1 = TestData.library("st_l1", 1, new RulePO[] { TestData.rule("st_r1", "X = 1") });
		LibraryPO l2 = TestData.library("st_l2", 2, new RulePO[0]);
		ProjectDAO dao = new ProjectDAO();
		dao.add("st_p", "me", "first", new String[] { l2.getId(), l1.getId() });
		Project project = dao.findProjectByName("st_p");
		assertEquals("st_l1 st_l2", names(project));
		assertEquals("first", project.getDescription());
		// The only rule, in st_l1, sets X to 1, so running the project must yield 1.
		assertEquals(new Long(1), ProjectUtil.runProjectByName("st_p", null).getValueMap().get("X"));

		// save replaces the whole library list, so only st_l2 remains afterwards.
		dao.save(project.getId(), "st_p2", "you", "99", "second", new String[] { l2.getId() });
		project = dao.findProjectById(project.getId());
		assertEquals("st_p2", project.getName());
		assertEquals("you", project.getAuthor());
		assertEquals("st_l2", names(project));
		// Expects the renamed project to be the first entry of findAll.
		assertEquals("st_p2", ((ProjectPO) dao.findAll().get(0)).getName());

		// A null library id array is accepted.
		dao.add("st_p3", "me", "", null);
		ProjectPO p3 = dao.findByName("st_p3");
		// A PO never equals its name string, yet two separately loaded copies of the same row
		// count as one element in a HashSet.
		assertFalse(p3.equals("st_p3"));
		assertEquals(1, new HashSet(Arrays.asList(new Object[] { p3, dao.findByName("st_p3") })).size());
		dao.delete(new String[] { project.getId() });
		dao.delete(p3);
		List all = dao.findAll();
		for (int i = 0; i < all.size(); i++)
			assertTrue(((ProjectPO) all.get(i)).getName().indexOf("st_") < 0);
		// findById on a deleted id is expected to throw HibernateException rather than return
		// null.
		try {
			dao.findById(p3.getId());
			fail();
		} catch (HibernateException e) {
		}
	}

	@Test
	public void longRuleTextIsStoredInChunksAndReadBackWhole() throws Exception {
		StringBuffer script = new StringBuffer("计数 = 0;");
		for (int i = 0; i < 150; i++)
			script.append(" 计数 = 计数 + 1;");
		// With its multi-byte characters, the script exceeds two MultiStringType.BUFLEN buffers,
		// so it must span at least three chunks.
		assertTrue(script.length() > 2 * MultiStringType.BUFLEN);
		TestData.rule("st_long", script.toString());
		RulePO read = new RuleDAO().findByName("st_long");
		assertEquals(script.toString(), read.getRule());
		Session session = HibernateBase.currentSession();
		Transaction tx = session.beginTransaction();
		// Merging the loaded copy writes the chunks again; the re-read below checks that an update
		// keeps the text whole.
		session.merge(read);
		tx.commit();
		HibernateBase.closeSession();
		assertEquals(script.toString(), new RuleDAO().findByName("st_long").getRule());
		// A null script is read back as the empty string.
		TestData.rule("st_empty", null);
		assertEquals("", new RuleDAO().findByName("st_empty").getRule());
		// 计数 starts at 0 and is incremented 150 times, giving 150.
		assertEquals(new Long(150), ProjectUtil.runRuleByName("st_long", null).getValueMap().get("计数"));
	}

	@Test
	public void dumpProjectPrintsProjectAndLibrarySql() throws Exception {
		Project project = ProjectUtil.getProjectByRuleName("a1");
		project.setId("P1");
		project.setName("it's");
		project.setDescription("d");
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// dumpProject prints to System.out, so the output is captured as UTF-8 and the original
		// stream is restored in finally, even if dumping throws.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			new ProjectDumper().dumpProject(project);
		} finally {
			System.setOut(out);
		}
		String nl = System.getProperty("line.separator");
		// The apostrophe in it's is doubled inside the SQL literal.
		assertEquals("insert into r_projects values ('P1','it''s','d',0,'tester',null,'','');" + nl + "insert into r_libraries values ();" + nl,
				buf.toString("UTF-8"));
		Session session = HibernateBase.currentSession();
		Transaction tx = session.beginTransaction();
		// Executing the generated SQL and then reading P1 back checks that the escaping survives a
		// round trip through the database.
		session.connection().createStatement().execute(new ProjectDumper().project2SQL(project));
		tx.commit();
		HibernateBase.closeSession();
		assertEquals("it's", new ProjectDAO().findById("P1").getName());
	}
}
