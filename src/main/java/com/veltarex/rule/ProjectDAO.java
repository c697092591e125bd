/*
 * Reads and writes ProjectPO records through Hibernate and converts them into Project objects with
 * their libraries. Methods starting with an underscore use the current session directly, so
 * callers can combine them inside one transaction. Their plain counterparts wrap them in
 * beginTransaction, and in commit or rollback, and close. Reads open with beginTransaction(false).
 * Writes use true, roll back on HibernateException and rethrow.
 */
package com.veltarex.rule;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public class ProjectDAO extends HibernateBase {
	
	public Project findProjectByName(String name) throws HibernateException {
		try {
			beginTransaction(false);
			// findByName opens and closes its own transaction inside this one before createProject
			// reads the result.
			ProjectPO result = findByName(name);
			
			Project project = createProject(result);
			
			return project;
		} finally {
			close();
		}
	}

	public Project findProjectById(String id) throws HibernateException {
		try {
			beginTransaction(false);
			ProjectPO result = findById(id);
			
			Project project = createProject(result);
			
			return project;
		} finally {
			close();
		}
	}

	public ProjectPO _findById(String id) throws HibernateException {		
		// Uses Session.load, which may return a proxy that is only initialized on first access.
		return (ProjectPO)currentSession().load(ProjectPO.class, id);
	}
		
	public ProjectPO findById(String id) throws HibernateException {
		try {
			beginTransaction(false);
			return (ProjectPO)currentSession().load(ProjectPO.class, id);
		} finally {
			close();
		}		
	}
	
	public ProjectPO _findByName(String name) throws HibernateException {
		Query query = currentSession().createQuery("select project from ProjectPO as project where project.name=:name");
		query.setString("name", name);
		// Takes the first matching row. If nothing matches, Iterator.next throws
		// NoSuchElementException.
		return (ProjectPO)query.iterate().next();
	}
	
	public ProjectPO findByName(String name) throws HibernateException {
		try {
			beginTransaction(false);
			return _findByName(name);
		} finally {
			close();
		}		
	}	
	
	public void _add(ProjectPO project) throws HibernateException {
		project.setId("");
		_save(project);
	}
	
	public void add(ProjectPO project) throws HibernateException {
		project.setId("");
		save(project);
	}
	
	public void _save(ProjectPO project) throws HibernateException {
		currentSession().saveOrUpdate(project);
	}
	
	public void save(ProjectPO project) throws HibernateException {
		try {
			beginTransaction(true);
			_save(project);
			commit();
		} catch (HibernateException e) {
			rollback();
			throw e;
		} finally {
			close();
		}
	}
	
	public List findAll() throws HibernateException {
    try {
      beginTransaction(false);
      return _findAll();
    } finally {
      close();
    }
	}
  
	public List _findAll() throws HibernateException {
		// Sorted by index descending, then by date descending within equal indexes.
		String hql = "select project from ProjectPO as project order by project.index desc, project.date desc";
		Query query = currentSession().createQuery(hql);
		return query.list(); 
	}
	
  public void add(String name, String author, String desc, String[] libraryIds) throws HibernateException {
    // An empty id makes the six-argument save build a new ProjectPO with index "0".
    save("", name, author, "0", desc, libraryIds);
  }
  
  public void save(String id, String name, String author, String desc, String[] libraryIds) throws HibernateException {
    save(id, name, author, "0", desc, libraryIds);
  }
  
  public void save(String id, String name, String author, String index, String desc, String[] libraryIds) throws HibernateException {
  	ProjectPO project;
  	// A non-empty id loads the existing record to update it; otherwise a new one is created.
  	if (id != null && id.length() > 0)
  		project = findById(id);
  	else
  		project = new ProjectPO();
  	project.setName(name);
    System.out.println("dev:name="+name);
  	project.setDescription(desc);
  	project.setAuthor(author);
  	project.setIndex(toInt(index, 0));
  	// The date is stamped on every save, so the date order in _findAll reflects the last save.
  	project.setDate(new java.sql.Date(System.currentTimeMillis()));
  	
  	if (libraryIds != null) {
	  	// Libraries are looked up with the underscore finder inside a read transaction. The
	  	// resulting set replaces the project's whole library set; a null array leaves it
	  	// unchanged.
	  	try {
	  		beginTransaction(false);
		  	LibraryDAO libraryDao = new LibraryDAO();
		  	Set libraries = new HashSet();
		  	for (int i = 0; i < libraryIds.length; i++) {
		    LibraryPO library = libraryDao._findById(libraryIds[i]);
		    libraries.add(library);
		  	}
		  	project.setLibraries(libraries);
	  	} finally {
	  		close();
	  	}
  	}
  	
  	// Persists the project in its own write transaction, separate from the library lookup above.
  	save(project);
  }

  public void _delete(ProjectPO project) throws HibernateException{
    currentSession().delete(project);
  }
  
  public void delete(ProjectPO project) throws HibernateException{
    try {
      beginTransaction(true);
      _delete(project);
      commit();
    } catch (HibernateException e) {
      rollback();
      throw e;
    } finally {
      close();
    }    
  }
  
  /**
   * All ids are deleted in one transaction, so any failure rolls back every deletion. A null array
   * does nothing.
   */
  public void delete(String[] ids) throws HibernateException {
    if (ids == null)
      return;
    try {
      beginTransaction(true);
      for (int i = 0; i < ids.length; i++) {
      	ProjectPO project = _findById(ids[i]);
      	_delete(project);
      }
      
      commit();
    } catch (HibernateException e) {
      rollback();
      throw e;
    } finally {
      close();
    }    
  }	

  /**
   * A null library set becomes an empty array. Otherwise the libraries are sorted with
   * Arrays.sort, which needs them to be mutually Comparable, then each is converted through
   * LibraryDAO.createLibrary in sorted order.
   */
  public static Project createProject(ProjectPO data) {
  	Project project = new Project();
  	project.setId(data.getId());
  	project.setName(data.getName());
  	project.setDescription(data.getDescription());
  	project.setAuthor(data.getAuthor());
  	
  	if (data.getLibraries() == null) {
  		project.setLibraries(new Object[0]);
  		return project;
  	}
  	Object[] libraries = data.getLibraries().toArray();
  	Arrays.sort(libraries);
  	List libs = new ArrayList();
  	for (int i = 0; i < libraries.length; i++) {
  		LibraryPO libdata = (LibraryPO)libraries[i];
  		Library lib = LibraryDAO.createLibrary(libdata);
  		libs.add(lib);
  	}
  	project.setLibraries(libs.toArray());
  	
  	return project;
  }
}
