package jp.co.sydatra.base.ebook.util;

/**
 * Holder for a result's code, message, detail, id, title and url. The setters only assign. Unset
 * code is 0 and unset strings are null.
 */
public class ResultInfo{
	public int code;

	public String detail;

	public String message;
	
	public String id;
	
	public String title;

	public String url;
	
	public void setCode(int code)
	{
	  this.code = code;
	}

	public String getId()
	{
	  return id;
	}

	public void setId(String id)
	{
	  this.id = id;
	}
	
	public void setMessage(String message)
	{
	  this.message = message;
	}

	public int getCode()
	{
	  return code;
	}

	public String getTitle()
	{
	  return title;
	}
	
	public void setUrl(String url)
	{
	  this.url = url;
	}
	
	public String getMessage()
	{
	  return message;
	}

	public String getDetail()
	{
	  return detail;
	}

	public void setDetail(String detail)
	{
	  this.detail = detail;
	}

	public void setTitle(String title)
	{
	  this.title = title;
	}

	/*
	 * A library background entry of config.xml (librarybackground/background) in the fields that
	 * BookShelfBackgroundChoiceListener reads: label in id, type in code, colour in title, label text
	 * colour in detail, line ("section") colour in message, resource in url.
	 */
	public void setLabel(String label)
	{
	  this.id = label;
	}

	public String getName()
	{
	  return id;
	}

	public void setBackgroundColor(String color)
	{
	  this.title = color;
	}

	public String getBackgroundColor()
	{
	  return title;
	}

	public String getColor()
	{
	  return title;
	}

	public void setBackgroundResource(String resource)
	{
	  this.url = resource;
	}

	public void setSection(String color)
	{
	  this.message = color;
	}

	public String getLineColor()
	{
	  return message;
	}

	public void setText(String color)
	{
	  this.detail = color;
	}

	public String getLabelFontColor()
	{
	  return detail;
	}

	public void setType(int type)
	{
	  this.code = type;
	}

	public int getBackgroundType()
	{
	  return code;
	}
}
