package jp.co.sydatra.base.ebook.util2;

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
	 * A library background entry of config.xml (librarybackground/background): its label (id),
	 * type (code), colour, resource, and line ("section") and label text colours.
	 */
	public String backgroundColor;

	public String backgroundResource;

	public String lineColor;

	public String labelFontColor;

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
	  this.backgroundColor = color;
	}

	public String getBackgroundColor()
	{
	  return backgroundColor;
	}

	public String getColor()
	{
	  return backgroundColor;
	}

	public void setBackgroundResource(String resource)
	{
	  this.backgroundResource = resource;
	}

	public void setSection(String color)
	{
	  this.lineColor = color;
	}

	public String getLineColor()
	{
	  return lineColor;
	}

	public void setText(String color)
	{
	  this.labelFontColor = color;
	}

	public String getLabelFontColor()
	{
	  return labelFontColor;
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
