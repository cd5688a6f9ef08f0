package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.Documentable;
import de.caltano.wurstscript.ast.Element;
import de.caltano.wurstscript.ast.NameDef;

/**
 * Describes elements in HTML, as an editor shows them in a hover: the signature in a pre block, the hotdoc
 * comment with its paragraphs, and where the definition is.
 */
public final class DescriptionHtml {

	private DescriptionHtml() {
	}

	public static String description(Element e) {
		NameDef def = e instanceof NameDef ? (NameDef) e : Description.referencedDef(e);
		if (def == null) {
			return "<pre>" + escape(Description.description(e)) + "</pre>";
		}
		StringBuilder sb = new StringBuilder("<pre>").append(escape(Description.signature(def))).append("</pre>");
		String comment = def instanceof Documentable ? def.attrComment() : "";
		if (!comment.isEmpty()) {
			for (String paragraph : comment.split("\n\\s*\n")) {
				sb.append("<p>").append(escape(paragraph.trim()).replace("\n", "<br>")).append("</p>");
			}
		}
		String where = Description.definedIn(def);
		if (!where.isEmpty()) {
			sb.append("<p><i>").append(escape(where)).append("</i></p>");
		}
		return sb.toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
