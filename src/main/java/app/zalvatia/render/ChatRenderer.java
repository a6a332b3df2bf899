/*
 * Holds up to 130 text lines and draws a 15-row window of them through a CanvasRenderer, handling
 * inline markup for one coloured run or a leading icon. addLine appends at lineCount, scroll
 * clamps scrollOffset against lineCount, and draw reads from scrollOffset onward.
 */
package app.zalvatia.render;

import android.graphics.Bitmap;

public final class ChatRenderer extends MenuBase {
    public int originY;
    public int originX;
    public int spacing;
    public int padding;
    public int scrollOffset;
    public int lineCount;
    public final String[] lines = new String[130];
    public int height;
    public int width;
    public int fontIndex = 0;
    public int colorIndex = 0;

    public ChatRenderer() {
        super(0);
        this.lineCount = 0;
    }

    /**
     * Clamps to 0..lineCount-15 after moving: 20 lines, offset 3 and amount 5 give 8, which is cut
     * to 5. The lower clamp runs last, so with under 15 lines the offset stays 0.
     */
    public void scroll(int amount) {
        this.scrollOffset += amount;
        if (this.scrollOffset + 15 > this.lineCount) {
            this.scrollOffset = this.lineCount - 15;
        }
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }
    }

    // Line markup: "%cs:" plus a colour code starts a coloured run, "%ce" ends it; "sss:" plus a number prefixes an icon.
    public void draw(CanvasRenderer canvasRenderer, SlotTable slotTable, int x, String playerName, short[][] palette, Bitmap[] icons) {
        // Rows start at y 30 and step 18, so row 2 is at 66; each index scrollOffset+row must hold
        // a non-null string, and empty ones are skipped.
        for (int row = 0; row < 15; row++) {
            int y = (row * 18) + 30;
            String line = this.lines[this.scrollOffset + row];
            if (!line.equals("")) {
                if (line.indexOf("<playerName>") >= 0) {
                    line = SlotTable.replaceAll(line, "<playerName>", playerName);
                }
                canvasRenderer.setRgb(66, 16, 0);
                if (line.indexOf("%cs:") >= 0) {
                    int colorStart = line.indexOf("%cs:");
                    // The prefix is measured before the marker is stripped, and dividing by scale
                    // gives the run's x offset.
                    int prefixWidth = canvasRenderer.getStringWidth(line.substring(0, colorStart));
                    int scale = canvasRenderer.scale;
                    int stringWidth = prefixWidth / scale;
                    String stripped = SlotTable.replaceAll(line, "%cs:", "");
                    canvasRenderer.drawString(x, y, 0, stripped.substring(0, colorStart));
                    // After stripping, the code sits where the marker was and is read as three
                    // characters minus colons and spaces: for "%cs:12:red%ce rest" the code is 12,
                    // "red" is coloured and " rest" follows in the base colour.
                    String codeText = stripped.substring(colorStart, colorStart + 3);
                    if (codeText.indexOf(":") >= 0) {
                        codeText = SlotTable.replaceAll(codeText, ":", "");
                    }
                    if (codeText.indexOf(" ") >= 0) {
                        codeText = SlotTable.replaceAll(codeText, " ", "");
                    }
                    int colorCode = Integer.parseInt(codeText);
                    // Codes under 20 use palette row code+10, so 5 uses row 15 and 12 uses row 22;
                    // others index it directly.
                    if (colorCode >= 20) {
                        canvasRenderer.setRgb(palette[colorCode][0], palette[colorCode][1], palette[colorCode][2]);
                    } else {
                        int shifted = colorCode + 10;
                        canvasRenderer.setRgb(palette[shifted][0], palette[shifted][1], palette[shifted][2]);
                    }
                    String rest = stripped.substring(colorStart + 3);
                    if (rest.indexOf("%ce") >= 0) {
                        int colorEnd = rest.indexOf("%ce");
                        String colored = rest.substring(0, colorEnd);
                        canvasRenderer.drawString(x + stringWidth, y, 0, colored);
                        canvasRenderer.setRgb(66, 16, 0);
                        canvasRenderer.drawString(x + stringWidth + (canvasRenderer.getStringWidth(colored) / scale), y, 0, rest.substring(colorEnd + 3));
                    } else {
                        canvasRenderer.drawString(x + stringWidth, y, 0, rest);
                    }
                } else {
                    if (line.indexOf("sss:") >= 0) {
                        // The icon code is read from the first six characters, so the marker must
                        // open the line: "sss:-3Hello" draws icons[270] and then "Hello" 12 pixels
                        // right.
                        String iconCode = line.substring(0, 6);
                        if (iconCode.indexOf("sss:") >= 0) {
                            iconCode = SlotTable.replaceAll(iconCode, "sss:", "");
                        }
                        canvasRenderer.drawImage(icons[267 + Math.abs(Integer.parseInt(iconCode))], x, y, 0);
                        canvasRenderer.drawString(x + 12, y, 0, line.substring(6));
                    } else {
                        canvasRenderer.drawString(x, y, 0, line);
                    }
                }
            }
        }
        if (15 < this.lineCount) {
            canvasRenderer.setRgb(100, 84, 16);
            canvasRenderer.fillRect(this.width, this.originX, this.height, this.originY);
        }
    }

    public void addLine(String str) {
        this.lines[this.lineCount] = str;
        this.lineCount++;
    }
}
